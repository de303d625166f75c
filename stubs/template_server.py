#!/usr/bin/env python3
"""Stand-in for the template server, which can't be had here.

python3 stubs/template_server.py PORT serves, on 127.0.0.1 only, a POST at /api/templates that
answers {"data": {"templates": [...], "categories": [...]}} from templates.json beside this file.
The form field sort_by orders the templates: popular (most views first, also when none is given),
newest or oldest (by date), random (shuffled). PORT 0 picks a free port; the port is printed.
"""
import json
import os
import random
import sys
from http.server import HTTPServer, BaseHTTPRequestHandler
from urllib.parse import parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "templates.json")) as f:
    DATA = json.load(f)


def sorted_templates(sort_by):
    templates = list(DATA["templates"])
    if sort_by == "random":
        random.shuffle(templates)
    elif sort_by in ("newest", "oldest"):
        templates.sort(key=lambda t: t["date"], reverse=sort_by == "newest")
    else:
        templates.sort(key=lambda t: int(t["views"]), reverse=True)
    return templates


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/api/templates":
            self.send_error(404)
            return
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode())
        body = json.dumps({"data": {"templates": sorted_templates(form.get("sort_by", ["popular"])[0]),
                                    "categories": DATA["categories"]}}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    server = HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print(server.server_port, flush=True)
    server.serve_forever()
